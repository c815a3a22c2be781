#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files: its classes go to target/classes (the
# androidx.test ones that Robolectric brings to target/test-classes), its res to aapt. Then aapt
# makes R (the app's and the libraries') and the resources apk that Robolectric reads.
# $1 is Debian's framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/aars && mkdir -p target/aars target/classes target/test-classes target/generated-sources/r
res=(-S src/main/res)
for aar in target/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aars/$name
  mkdir -p "$dir" && (cd "$dir" && jar xf "../../../$aar")
  case "$name" in androidx.test*) out=target/test-classes ;; *) out=target/classes ;; esac
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j")
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
rm -rf target/classes/META-INF target/test-classes/META-INF
aapt package -f -m --auto-add-overlay -I "$1" -M src/main/AndroidManifest.xml "${res[@]}" \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:net.rdrei.android.dirchooser
