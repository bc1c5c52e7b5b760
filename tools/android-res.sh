#!/usr/bin/env bash
# Explode the AARs that maven-dependency-plugin copied to $OUT/aar, put their classes into
# $OUT/classes, and compile app + AAR resources with aapt into R.java files + $OUT/resources.ap_.
# usage: android-res.sh <project basedir> <project build dir>
set -euo pipefail
BASE=$1 OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aar EXPLODED=$OUT/aar-exploded CLASSES=$OUT/classes GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_ STAMP=$OUT/.android-res.stamp
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "$t missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# up to date? (nothing newer than the stamp among AARs, res, manifest, assets)
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$AARS" "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" \
      "$BASE/src/main/assets" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi

rm -rf "$EXPLODED" "$GEN"; mkdir -p "$EXPLODED" "$CLASSES" "$GEN"
res_args=(-S "$BASE/src/main/res")   # first -S wins: app resources override library ones
pkgs=() refs=""
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar); d=$EXPLODED/$name
  unzip -qqo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -d "$CLASSES"
    refs+=$'\n'$(unzip -p "$j" | grep -aoE '[A-Za-z0-9_/$]+/R\$[a-z]+' | sed 's|/R\$.*||' | sort -u || true)
  done
  if [ -n "$(find "$d/res" -type f -print -quit 2>/dev/null)" ]; then
    res_args+=(-S "$d/res")
  fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# an R class is generated for every AAR package that some library class references as <pkg>.R
extra=()
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  grep -q "${p//.//}\$" <<<"$refs" && extra+=("$p")
done
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")
extra_pkgs=$(IFS=:; echo "${extra[*]}")
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; extra R packages: $extra_pkgs"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$APK" --extra-packages "$extra_pkgs"
# aapt also writes Manifest.java when the manifest declares <permission>s; the app keeps its own
find "$GEN" -name Manifest.java -delete
touch "$STAMP"
