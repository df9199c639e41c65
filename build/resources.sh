#!/usr/bin/env bash
# Puts the classes of the aar libraries on the class path and makes R with aapt
# (run by Maven in generate-sources; $1 is Debian's framework-res.apk).
set -euo pipefail
framework=$1
target=$PWD/target
mkdir -p $target/classes $target/test-classes $target/generated-sources/r
res=(-S src/main/res)
packages=com.ixvoza.vis.mchat
unpack() { # unpacks aar $1 and puts its classes into folder $2
    local dir=${1%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
    [ ! -f "$dir/classes.jar" ] || (cd "$2" && jar xf "$dir/classes.jar")
}
for aar in $target/aar/*.aar; do
    unpack "$aar" $target/classes
    dir=${aar%.aar}
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
for aar in $target/aar-test/*.aar; do
    unpack "$aar" $target/test-classes
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -J $target/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I "$framework" -F $target/classes/resources.ap_
