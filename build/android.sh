#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs that copy-dependencies left in
# target/aars, makes R with Debian's aapt and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for kind in main test; do
    classes=$t/classes; [ $kind = test ] && classes=$t/test-classes
    for aar in $t/aars/$kind/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $classes
    done
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res \
    -S $t/aars/main/recyclerview-v7/res \
    -S $t/aars/main/coordinatorlayout/res \
    -S $t/aars/main/support-compat/res \
    --extra-packages android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.compat \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r \
    -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.galdalix.bdschool
PROPS
