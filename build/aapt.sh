#!/bin/sh
# Makes R from src/main/res and hands the resources to Robolectric; unpacks the AARs' classes
# into target/classes so that javac and the tests see them.
# Arguments: the app's package, the framework-res.apk that aapt links against.
set -e
pkg=$1
framework=$2
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
for aar in $(tr ':' '\n' < target/classpath.txt | grep '\.aar$'); do
  unzip -p "$aar" classes.jar > target/aar.jar
  unzip -qo target/aar.jar -d target/classes
done
rm -f target/aar.jar
# AARs whose classes read their own R (WorkManager reads its bools): their res/ goes to aapt beside the app's.
aar_res=""
for aar in $(tr ':' '\n' < target/classpath.txt | grep '/work-runtime-[^/]*\.aar$'); do
  rm -rf target/aar-res/work && mkdir -p target/aar-res/work
  unzip -qo "$aar" 'res/*' -d target/aar-res/work
  aar_res="$aar_res -S target/aar-res/work/res"
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $aar_res --auto-add-overlay -A src/main/assets -I "$framework" \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages com.app.pizza.client.ui.main:androidx.work
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=%s\n' \
  "$PWD" "$PWD" "$pkg" > target/test-classes/com/android/tools/test_config.properties
