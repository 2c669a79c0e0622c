#!/usr/bin/env bash
# Build step (called by pom.xml at generate-sources, in target/): unpacks each AAR, puts its
# classes.jar on the class path (androidx.test ones on the test class path only) and makes R
# and resources.ap_ with Debian's aapt from src/main/res and the AARs' resources.
set -e
basedir=$1 framework_res=$2
mkdir -p classes test-aar-classes generated-sources/r
res=''; pkgs=''
for f in aar-files/*.aar; do
  d=aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  out=classes; case $d in aar/androidx.test*) out=test-aar-classes;; esac
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; fi
  if [ "$out" = classes ] && [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M "$basedir/src/main/AndroidManifest.xml" -S "$basedir/src/main/res" \
  $res -I "$framework_res" -J generated-sources/r -F resources.ap_ --extra-packages "${pkgs#:}"
