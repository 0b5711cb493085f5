#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes and resources) and runs aapt over the app's and the AARs' resources:
# R sources for the app and every library package, and the resource APK that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_args=(-S "$base/src/main/res")
pkgs=()
unpack() { # list-file classes-dir
  { tr ':' '\n' < "$1"; echo; } | while read -r a; do
    [ -n "$a" ] || continue
    d="$t/aar/$(basename "$(dirname "$(dirname "$(dirname "$a")")")")-$(basename "$a" .aar)"
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$2"
    echo "$d"
  done
}
for d in $(unpack "$t/aar-main.txt" "$t/classes"); do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
[ -f "$t/aar-test.txt" ] && unpack "$t/aar-test.txt" "$t/test-classes" >/dev/null
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  "${res_args[@]}" -A "$base/src/main/assets" -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.peldefen.jinneng
P
