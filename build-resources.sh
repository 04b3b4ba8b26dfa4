#!/bin/sh
# Unpacks the aar dependencies (classes.jar into target/classes), compiles src/main/res with the
# support libraries' res through Debian's aapt into R sources and a resource apk, and writes the
# test_config.properties from which Robolectric reads the app.
set -e
T=$1
B=$PWD
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for a in "$T"/aar/*.aar; do
    d=${a%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    (cd "$T/classes" && jar xf "$d/classes.jar")
done
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview \
    -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" \
    -S "$T"/aar/appcompat-v7-*/res -S "$T"/aar/recyclerview-v7-*/res -S "$T"/aar/cardview-v7-*/res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=jiya.multiwindows
END
