#!/usr/bin/env bash
# Makes R.java (for the app and every AAR's package) and the resource apk Robolectric loads, with
# Debian's aapt v1 against its framework-res; writes Robolectric's test_config.properties and a test
# manifest (the app's, plus the ComponentActivity that ui-test's createComposeRule starts).
# Usage: aapt.sh <src/main> <aar dir> <target dir>
set -euo pipefail
main=$1 aars=$2 target=$3
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aapt
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/res" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=(-S "$main/res")
packages=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  [ -f "$dir/AndroidManifest.xml" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$work/res/$name"
  # aapt v1 knows no <id name=".."/> tags and no android:lStar (API 31) attribute
  find "$work/res/$name" -name '*.xml' -print0 | xargs -0 -r sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e '/<item name="android:lStar"/d' -e '/<attr name="android:lStar"/d' \
    -e 's# android:lStar="[^"]*"##g'
  res_args+=(-S "$work/res/$name")
done
extra=$(IFS=:; echo "${packages[*]}")
sed 's#</application>#<activity android:name="androidx.activity.ComponentActivity" android:exported="true"/></application>#' \
  "$main/AndroidManifest.xml" > "$work/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$work/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# androidx.core's ColorStateListInflaterCompat reads this field, which aapt left out with the attribute
grep -rl 'int ColorStateListItem_lStar' "$target/generated-sources/r" | xargs -r sed -i \
  's#\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#'
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$work/AndroidManifest.xml
android_custom_package=ro.caltalio.app
PROPS
# The stand-in's in-app update: the app's manifest and resources as version 0.15.0 (15), a package that
# the update's checks can read.
mkdir -p "$target/test-classes/stub" "$work/versiune"
sed -e 's#versionCode="14"#versionCode="15"#' -e 's#versionName="0.14.0"#versionName="0.15.0"#' \
  "$work/AndroidManifest.xml" > "$work/versiune/AndroidManifest.xml"
aapt package -f -M "$work/versiune/AndroidManifest.xml" -S "$main/res" -I "$framework" \
  -F "$target/test-classes/stub/aplicatie.apk"
