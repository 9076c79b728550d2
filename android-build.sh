#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven copied to target/aars and target/test-aars,
# puts their classes on the class path, and runs Debian's aapt once over the app's and the
# libraries' resources: R classes go to target/generated-sources/r, the resources apk that
# Robolectric reads to target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
rm -rf "$target/aar-x"

res_args=()
packages=()
unpack() { # unpack <aar dir> <classes dir>
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        x=$target/aar-x/$(basename "$aar" .aar)
        mkdir -p "$x"
        (cd "$x" && jar xf "$aar")
        for j in "$x"/classes.jar "$x"/libs/*.jar; do
            [ -e "$j" ] && (cd "$2" && jar xf "$j")
        done
        if [ "$2" = "$target/classes" ] && [ -s "$x/R.txt" ]; then
            [ -d "$x/res" ] && res_args+=(-S "$x/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
        fi
    done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
