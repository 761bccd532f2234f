#!/bin/sh
# Unpacks the AARs into target/classes, makes R and resources with aapt, points Robolectric at them.
set -e
cd target
rm -rf aar gen
mkdir -p aar gen classes test-config/com/android/tools
res=""
pkgs=""
for aar in $(tr ':' ' ' < aars.txt); do
    d=aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
    done
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages "${pkgs#:}" -F app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$PWD/../src/main/AndroidManifest.xml" \
    "$PWD/app.ap_" com.zalmefen.lagudangdutlawasterlengkap > test-config/com/android/tools/test_config.properties
