#!/usr/bin/env bash
# Builds the theme skins (assets skins/themeWhite.apk and skins/themeDark.apk that LauncherActivity and the
# settings theme dialog copy out and load) from their resource trees src/main/skins/{white,dark}: each is
# linked by aapt into a resource-only APK in <target>/skins/. Then assembles <target>/assets: the app's own
# src/main/assets plus skins/, the asset dir that link-resources.sh gives aapt (-A).
# Usage: build-skins.sh <framework-res.apk> <target dir>
set -euo pipefail
framework=$1; target=$2
mkdir -p "$target/skins" "$target/assets/skins"
for skin in white:themeWhite dark:themeDark; do
    src=src/main/skins/${skin%%:*}; apk=$target/skins/${skin##*:}.apk
    aapt package -f -M "$src/AndroidManifest.xml" -S "$src/res" -I "$framework" -F "$apk"
done
[ -d src/main/assets ] && cp -R src/main/assets/. "$target/assets/"
cp "$target"/skins/themeWhite.apk "$target"/skins/themeDark.apk "$target/assets/skins/"
