#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that the
# dependency plugin listed, puts their classes where javac and the tests find them, and runs
# Debian's aapt once over the app's and the libraries' resources to make R.java and one packaged
# resource file. It also writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

main=$(tr ':' '\n' < "$t/aars-main.txt")
res_args=(-S src/main/res)
packages=()
i=0
for aar in $(tr ':' '\n' < "$t/aars-all.txt"); do
    i=$((i + 1))
    dir=$t/aar/$i
    unzip -q -o "$aar" -d "$dir"
    dest=$t/test-classes
    if grep -qxF "$aar" <<< "$main"; then dest=$t/classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dest"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -A src/main/assets -I "$framework" -J "$t/generated-sources/r" \
    ${extra:+--extra-packages "$extra"} -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.valvovia
PROPS
