#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the classes of the AARs on the class paths, makes R with
# Debian's aapt from src/main/res and the AARs' res, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$PWD/src/main/AndroidManifest.xml
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"

# Unpacks each AAR of $1 once, its classes (and libs/*.jar) into $2.
unpack() {
    local from=$1 into=$2 aar dir
    for aar in "$T"/aar/"$from"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/x/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$into"
        done
    done
    return 0
}

STAMP=$T/aar/.stamp
INPUTS=$(find src/main "$T"/aar/main "$T"/aar/test -path src/main/java -prune -o -newer "$STAMP" -print 2>/dev/null | head -1 || true)
if [ -f "$STAMP" ] && [ -z "$INPUTS" ] && [ -d "$T/classes/android" ]; then
    exit 0
fi

unpack main "$T/classes"
# The test scope repeats the main AARs; only the test-only ones go into test-classes.
for aar in "$T"/aar/test/*.aar; do
    [ -e "$T/aar/main/$(basename "$aar")" ] && rm -f "$aar"
done
unpack test "$T/test-classes"

RES_ARGS=()
[ -d src/main/res ] && RES_ARGS+=(-S src/main/res)
# The app's assets and the AARs' (e.g. the date picker's fonts) go into one folder, as a build merges them.
rm -rf "$T/assets"
mkdir -p "$T/assets"
for aar in "$T"/aar/main/*.aar; do
    dir=$T/aar/x/$(basename "$aar" .aar)
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
# As in an APK, the assets are on the class path too: logback-android reads assets/logback.xml there.
cp -r "$T/assets" "$T/classes/"
RES_ARGS+=(-A "$T/assets")
PACKAGES=()
for aar in "$T"/aar/main/*.aar; do
    dir=$T/aar/x/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")

rm -f "$T/resources.ap_"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${RES_ARGS[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    ${EXTRA:+--extra-packages "$EXTRA"} 2>&1 | grep -v '^warning' || true
[ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.fenvara.GroundStation
EOF
touch "$STAMP"
