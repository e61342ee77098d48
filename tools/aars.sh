#!/usr/bin/env bash
# Hands on the AARs that Maven copied, as the Android build would. Each AAR's classes.jar goes
# onto the class path (its classes into target/classes, or target/test-classes for the tests'
# AARs). Debian's aapt then links the app's res/ and each AAR's res/ against framework-res.apk,
# writing the app's R, an R for each library package that has resources, the resource package
# that Robolectric loads, and Robolectric's test_config.properties.
set -euo pipefail
base=$1
target=$base/target
aars=$target/aars
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/classes" "$target/test-classes" "$target/generated-test-resources/com/android/tools"

for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
  lib=${aar%.aar}
  rm -rf "$lib" && unzip -qo "$aar" -d "$lib"
  output=$target/classes
  [[ $aar == "$aars"/test/* ]] && output=$target/test-classes
  unzip -qo "$lib/classes.jar" -d "$output" -x 'META-INF/*'
done

res=(-S "$base/src/main/res")
packages=()
# material goes before the AndroidX libraries it styles, so its definitions win.
for lib in "$aars/main/material" $(ls -d "$aars"/main/*/ | sed 's|/$||' | grep -v '/material$'); do
  [ -d "$lib/res" ] || continue
  # aapt reads only the older <item type="id"> form of an id declaration.
  sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$lib"/res/values*/*.xml 2>/dev/null || true
  res+=(-S "$lib/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
  # androidx.cardview's R is a source file of the app already.
  if [ -s "$lib/R.txt" ] && [ "$package" != androidx.cardview ]; then packages+=("$package"); fi
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/app.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=com.pritetia.tv9news
PROPS
