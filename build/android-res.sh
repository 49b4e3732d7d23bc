#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes onto target/classes, res for aapt),
# generates R for the app and every library package with Debian's aapt, and writes the
# test_config.properties that Robolectric reads the binary resources from.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
app_packages="jx.doctor:lib.ys:lib.app:lib.jx:lib.jg"
# R classes the code names for libraries that bring no resources of their own (butterknife.R.id.title) or are not
# served (AgentWeb: com.just.agentweb.R.color.white)
app_packages="$app_packages:butterknife:com.just.agentweb"

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
packages="$app_packages"
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    dir="$target/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        packages="$packages:$package"
    fi
done

# AARs that only the tests use (Robolectric's androidx.test): classes only
for aar in "$target"/aar-test/*.aar; do
    [ -e "$aar" ] || continue
    if [ ! -e "$target/aar/$(basename "$aar")" ]; then
        unzip -q -o -p "$aar" classes.jar > "$target/aar-test/classes.tmp"
        unzip -q -o "$target/aar-test/classes.tmp" -d "$target/test-classes"
        rm "$target/aar-test/classes.tmp"
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" \
    -A "$root/src/main/assets" \
    "${res_args[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$target/yaya.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/yaya.ap_
android_custom_package=com.zhuanyeban.yaya
EOF
