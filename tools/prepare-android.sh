#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of the support library's AARs on the
# class path (target/classes), makes R and the resource apk with Debian's aapt, and writes the
# test_config.properties through which Robolectric finds the apk, the manifest and the assets.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar"
res=(-S "$base/src/main/res")
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    [ -d "$dir" ] || (mkdir -p "$dir" && cd "$dir" && unzip -qo "$aar")
    if [ -f "$dir/classes.jar" ] && [ ! -f "$out/classes/.aar-$name" ]; then
        (cd "$out/classes" && unzip -qo "$dir/classes.jar" && touch ".aar-$name")
    fi
done
for lib in com.android.support.appcompat-v7 com.android.support.support-compat com.android.support.coordinatorlayout; do
    res+=(-S "$out/aar/$lib/res")
done
r="$out/generated-sources/r/com/ralrodex/funblock/R.java"
before=$([ -f "$r" ] && md5sum < "$r" || true)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" -0 wav -0 mp3
# javac inlines R's ids: when they change, the app's classes must all be compiled again.
[ "$before" = "$(md5sum < "$r")" ] || rm -rf "$out/classes/com/ralrodex"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.ralrodex.funblock
PROPS
# The API stand-in's (stubs/) self-signed certificate for api.service.example, and a trust store
# holding it, which surefire's argLine hands to the tests.
if [ ! -f "$out/stubs/truststore.jks" ]; then
    mkdir -p "$out/stubs"
    keytool -genkeypair -keystore "$out/stubs/server.jks" -storepass changeit -keypass changeit \
        -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.service.example \
        -ext SAN=dns:api.service.example >/dev/null 2>&1
    keytool -exportcert -keystore "$out/stubs/server.jks" -storepass changeit -alias api -file "$out/stubs/api.crt" >/dev/null 2>&1
    keytool -importcert -noprompt -keystore "$out/stubs/truststore.jks" -storepass changeit -alias api \
        -file "$out/stubs/api.crt" >/dev/null 2>&1
fi
