#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs' classes, builds resources with Debian's aapt2 and writes R
# classes and Robolectric's test_config.properties.   usage: tools/prepare.sh <build dir>
set -euo pipefail
T=$1; ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
W=$T/aapt; rm -rf "$W"; mkdir -p "$W/res" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
pkgs=(com.base.subscribe com.common.pay com.tools.pay com.callaren.phonelogin)
overlays=()
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  for aar in "$T"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    [ $kind = test ] && [ -e "$T/aars/main/$(basename "$aar")" ] && continue
    name=$(basename "$aar" .aar); x=$W/x/$name; mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
    if [ $kind = main ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      find "$x/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9].*' -exec rm -rf {} +
      aapt2 compile --dir "$x/res" -o "$W/res/$name.zip"
      overlays+=(-R "$W/res/$name.zip")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done
aapt2 compile --dir "$ROOT/src/main/res" -o "$W/app.zip"
assets=(); [ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx androidx.recyclerview | paste -sd:)
aapt2 link -I "$FW" --manifest "$ROOT/src/main/AndroidManifest.xml" -o "$T/resources.ap_" \
  --java "$T/generated-sources/r" --auto-add-overlay --extra-packages "$extra" "${assets[@]}" \
  "${overlays[@]}" -R "$W/app.zip"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.quarolia.zsjl
EOF
