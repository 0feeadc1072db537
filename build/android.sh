#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, res/ for aapt), then runs aapt for R and the resource apk.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
for f in $T/aar/*.aar; do
  d=${f%.aar}; mkdir -p $d
  (cd $d && jar xf ../$(basename $f) classes.jar AndroidManifest.xml res)
  [ -f $d/classes.jar ] && (cd $T/classes && jar xf ../../$d/classes.jar)
  if [ -d $d/res ]; then
    grep -rl "<id " $d/res/values* 2>/dev/null | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
    S="$S -S $d/res"
  fi
  P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages com.quaronia.substitute:com.telmeno.core$P
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.quaronia.finevideo
EOP
