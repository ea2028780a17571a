# Links ../src/main/res with the libraries' resources (aapt2, against Debian's API-29 framework-res.apk):
# writes target/res.ap_ for Robolectric and one R class per library package and per R package the code
# imports. The ids of the three given zdfeature R.java are kept (--stable-ids); those R are not generated.
set -e
L=../android-libs/target/aar; T=target; SRC=../src/main
rm -rf $T/flat $T/libres $T/generated-sources/r
mkdir -p $T/flat $T/generated-sources/r $T/tools/monitor $T/libres
unzip -q -o $T/tools/monitor.aar classes.jar -d $T/tools/monitor
R=""; P="com.zoho.zanalytics:com.zoho.zanalytics.inappupdates:com.zoho.dashboards.zdapp"
for d in $L/*/; do [ -d $d/res ] || continue; n=$(basename $d)
  rm -rf $T/libres/$n; cp -r $d/res $T/libres/$n
  find $T/libres/$n -mindepth 1 -maxdepth 1 -type d | grep -E -- '-v3[0-9]' | xargs -r rm -rf
  sed -i '/<attr name="android:lStar"\/>/d' $T/libres/$n/values/values.xml 2>/dev/null || true
  aapt2 compile --dir $T/libres/$n -o $T/flat/$n.zip; R="$R -R $T/flat/$n.zip"
  P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; done
# stable ids: "com.zoho.reports:type/name = 0x7f......" from the given R.java files
for f in $SRC/java/com/zoho/dashboards/zdfeature/*/R.java; do
  awk '/class [a-z]+ *\{/{match($0,/class [a-z]+/); t=substr($0,RSTART+6,RLENGTH-6)}
       /public static int/{gsub(/[;=]/," "); printf "com.zoho.reports:%s/%s = 0x%x\n", t, $4, $5}' $f; done | sort -u > $T/stable-ids.txt
aapt2 compile --dir $SRC/res -o $T/flat/app.zip
aapt2 link -o $T/res.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest $SRC/AndroidManifest.xml \
  --auto-add-overlay --stable-ids $T/stable-ids.txt $R $T/flat/app.zip --java $T/generated-sources/r \
  --extra-packages "$P" 2>&1 | grep -v '^warn' || true
find $T/generated-sources/r -name R.java | xargs sed -i 's/\(public static final int ColorStateListItem_lStar=\([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar=\2;/'
test -f $T/res.ap_
