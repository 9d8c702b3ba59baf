#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies (Maven puts no AAR on a class path) and makes R with aapt.
# Usage: prepare.sh <build dir>
set -euo pipefail
B="$1"; cd "$(dirname "$0")/.."
mkdir -p "$B/classes" "$B/generated-sources/r"
res=(-S src/main/res); pkgs=()
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
for aar in "$B"/aar/*.aar; do
  x="$B/aar-x/$(basename "$aar" .aar)"
  if [ ! -d "$x" ]; then
    mkdir -p "$x" && unzip -qo "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$B/classes" -x 'META-INF/*'
    for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes" -x 'META-INF/*'; done
  fi
  [ -d "$x/res" ] && res+=(-S "$x/res")
  [ -s "$x/R.txt" ] && pkgs+=("$(pkg_of "$x/AndroidManifest.xml")")
done
for lib in "$B"/aar/*.apklib; do
  x="$B/apklib/$(basename "$lib" .apklib)"
  [ -d "$x" ] || { mkdir -p "$x" && unzip -qo "$lib" -d "$x"; }
  res+=(-S "$x/res"); pkgs+=("$(pkg_of "$x/AndroidManifest.xml")")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" \
  --extra-packages "$extra" -F "$B/resources.ap_"
