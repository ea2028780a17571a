/*
 * Stand-in for SQLCipher's native library (libsqlcipher), whose served builds are Android
 * binaries that a JVM cannot load. The app loads the library at start (ZAApplication.onCreate)
 * before any database work; nothing in the app calls into it, so the host build of this
 * library holds no functions. The stubs module compiles it with the machine's C compiler.
 */
int sqlcipher_stand_in_loaded = 1;
