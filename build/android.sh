#!/usr/bin/env bash
# Android build step of every module: unpacks the AARs that maven-dependency-plugin copied to
# target/aar and puts their classes into target/classes; in an app module (src/main/AndroidManifest.xml)
# it links the module's res/ with every AAR's res/ through aapt (R for the app and each AAR package)
# and writes Robolectric's test_config.properties.
set -e
cd "$1"
mkdir -p target/classes
aar_res=(); aar_pkgs=()
for aar in target/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="${aar%.aar}"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && aar_res+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && aar_pkgs+=("$pkg")
done
manifest=src/main/AndroidManifest.xml
[ -f "$manifest" ] || exit 0
app_pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
res=(); [ -d src/main/res ] && res=(-S src/main/res)
extra=(); [ ${#aar_pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${aar_pkgs[*]}")")
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" "${aar_res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r "${extra[@]}" \
  -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/target/resources.ap_" "$PWD/$manifest" "$app_pkg" > target/test-classes/com/android/tools/test_config.properties
