#!/usr/bin/env bash
# Builds the app and runs every test: bash build.sh [more Maven arguments]
# 1. installs aapt and Debian's framework-res.apk when they are missing;
# 2. copies the AARs (aar-pom.xml) and unpacks classes.jar, res and the manifest of each;
# 3. aapt makes R for the app and every library with resources, and the resource table;
# 4. writes Robolectric's test_config.properties for this checkout;
# 5. mvn test.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi

AARS=target/aars
mvn -q -B -f aar-pom.xml dependency:copy
RES=()
PACKAGES=com.sytalor.paysdk
for aar in "$AARS"/*.aar; do
    dir="${aar%.aar}"
    if [ ! -f "$dir/classes.jar" ] || [ "$aar" -nt "$dir/classes.jar" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && unzip -qo "../$(basename "$aar")" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true)
        touch "$dir/classes.jar"
    fi
    if [ -d "$dir/res" ]; then
        RES+=(-S "$dir/res")
        PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done

GEN=target/generated-sources/r
rm -rf "$GEN" && mkdir -p "$GEN" target/test-config/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I "$FRAMEWORK" -J "$GEN" -F target/resources.ap_ --extra-packages "$PACKAGES"

cat > target/test-config/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.norlatro.itfer
EOF

mvn -B test "$@"
