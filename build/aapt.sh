#!/bin/bash
# aapt.sh <manifest> <app res> <aar-res dir> <bootsplash res> <framework jar> <out dir> <test-classes dir>
# Packages the app's and the libraries' resources into <out>/app.ap_ (the ids pinned by the app's
# public.xml kept) and writes an R.java per library package into <out>/r-src. The app's own R.java
# is part of src/ and is not generated.
set -euo pipefail
M=$1; RES=$2; AARS=$3; SPLASH=$4; FW=$5; OUT=$6; TEST=$7
mkdir -p "$OUT/r-src" "$OUT/bootsplash"
# bootsplash's public.xml declares no ids, which aapt 1 does not accept
rm -rf "$OUT/bootsplash/res"; cp -r "$SPLASH" "$OUT/bootsplash/res"; rm -f "$OUT/bootsplash/res/values/public.xml"
S=(-S "$OUT/bootsplash/res"); PKGS=(com.zoontek.rnbootsplash)
for d in "$AARS"/*; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -s "$d/R.txt" ] && PKGS+=("$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -M "$M" -S "$RES" "${S[@]}" --auto-add-overlay -I "$FW" -F "$OUT/app.ap_"
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  aapt package -f -m -M "$M" -S "$RES" "${S[@]}" --auto-add-overlay -I "$FW" -J "$OUT/r-src" --custom-package "$p" --non-constant-id
done
TC=$TEST/com/android/tools; mkdir -p "$TC"
cat > "$TC/test_config.properties" <<P
android_merged_manifest=$(realpath "$M")
android_resource_apk=$(realpath "$OUT/app.ap_")
android_custom_package=uni.UNIeebddc7
P
