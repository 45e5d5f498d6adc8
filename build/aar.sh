#!/bin/bash
# Unpack the AARs that maven-dependency-plugin copied to target/aar: their classes go to
# target/classes; their res/ folders and manifest packages go to one aapt run, which writes
# R.java for the app and every library into target/generated-sources/r and the resource
# table Robolectric loads into target/resources.ap_.
set -euo pipefail
T=target
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
