# Copies ../src/main/java to target/src, less the files named in excluded-sources.txt (the one list of
# files that do not compile yet, each with its reason).
set -e
rm -rf target/src; mkdir -p target/src
(cd ../src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | sort > target/all-sources.txt
sed -e 's/[[:space:]]*#.*$//' -e '/^[[:space:]]*$/d' excluded-sources.txt | sort -u > target/excluded.txt
comm -23 target/all-sources.txt target/excluded.txt | while read -r f; do
  mkdir -p "target/src/$(dirname "$f")"; cp "../src/main/java/$f" "target/src/$f"; done
