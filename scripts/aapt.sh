#!/usr/bin/env bash
# Builds R and the resource package with Debian's aapt, and puts the AARs' classes on the class path
# (the app's in target/classes, Robolectric's own in target/test-classes).
# Usage: scripts/aapt.sh <target dir>; run by Maven in generate-sources, after the AARs are copied to <target dir>/aars.
set -euo pipefail
target="$1"
aars="$target/aars"
gen="$target/generated-sources/r"
fixed="$target/aar-res"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$gen" "$fixed" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$aars/$name/"
    if [ "$aar" -nt "$dir" ]; then rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; fi
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 takes ids only as <item type="id" .../>, so the copy rewrites <id name="x"/>.
        rm -rf "${fixed:?}/$name"
        cp -r "$dir/res" "$fixed/$name"
        { grep -rl '<id name=' "$fixed/$name" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        res_args+=(-S "$fixed/$name")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

for aar in "$target"/test-aars/*.aar; do
    unzip -qo "$aar" classes.jar -d "$target/test-aars/$(basename "$aar" .aar)"
    unzip -qo "$target/test-aars/$(basename "$aar" .aar)/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" --extra-packages "$extra" -F "$target/bananacar.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/bananacar.ap_
android_custom_package=lt.taldetec.bananacar
PROPS
