#!/bin/sh
# Unpacks the AAR dependencies that Maven copied to target/aars, puts their classes on the class path
# (those of the test-only AARs in target/test-libs, outside the folder that Surefire scans for tests)
# and runs Debian's aapt to make R (for the app and every library package) and the resource apk
# (assets inside) that Robolectric loads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/test-libs" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"
res=""
pkgs=""
for aar in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    done
    [ -d "$d/res" ] && res="$res -S $d/res"
    if [ -s "$d/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
for aar in "$T"/test-aars/*.aar; do
    [ -f "$aar" ] && unzip -p "$aar" classes.jar > "$T/aar/test.jar" && unzip -qo "$T/aar/test.jar" -d "$T/test-libs"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${pkgs#:}" -J "$T/generated-sources/r" -F "$T/android/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=com.norronix.traditionalphotosuit
PROPS
