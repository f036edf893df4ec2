#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies (copied to target/aars by maven-dependency-plugin)
# and runs aapt to make R and target/resources.ap_ for the app and those libraries.
set -euo pipefail
target=$1; frameworkres=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/unpacked"
resargs=(); pkgs=()
for lib in "$target"/aars/*; do
  name=$(basename "$lib"); dir="$target/unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$lib" -d "$dir"
  fi
  case "$name" in
    *.apklib) [ -d "$target/apklib/src" ] || { mkdir -p "$target/apklib"; cp -r "$dir/src" "$target/apklib/src"; } ;;
    *) [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; } ;;
  esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  ${extra:+--extra-packages "$extra"} -I "$frameworkres" -A "$base/src/main/assets" \
  -F "$target/resources.ap_"
