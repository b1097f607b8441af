#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR that maven-dependency-plugin copied to target/aar, puts its
# classes into target/classes, and compiles src/main/res with every AAR's res through Debian's aapt into R
# (target/generated-sources/r) and the resource table that Robolectric loads (target/res/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/res
args=()
pkgs=()
for a in $t/aar/*.aar; do
    n=$(basename "$a" .aar)
    d=$t/aar-x/$n
    mkdir -p "$d"
    (cd "$d" && jar xf "../../aar/$n.aar")
    if [ -f "$d/classes.jar" ]; then (cd $t/classes && jar xf "../aar-x/$n/classes.jar"); fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # This aapt reads ids declared as <item type="id">, not the newer <id> tag.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} +
        args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
# Packages of the project that have no R.java in the tree get theirs from aapt too.
pkgs+=(com.elvator.chat.sdk)
aapt package -f -m --auto-add-overlay --non-constant-id -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res -A src/main/assets "${args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/res/resources.ap_
