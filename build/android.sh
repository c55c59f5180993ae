#!/usr/bin/env bash
# The Android part of the Maven build: unpacks the support library AARs onto the class paths, links the resources
# with aapt (writing jp.obdelor.a12026315.R, jp.co.galvavik.m777.R and the libraries' R), builds the native engine
# stand-in (stubs/jni) for this machine, makes the certificate of the server stand-in, and writes Robolectric's
# test configuration.
set -euo pipefail
base="$1"; storepass="$2"
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/native" "$t/tls" "$t/aar-x"

res_args=(); pkgs=jp.co.galvavik.m777
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$t/aar-x/$name"
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    # exit code 11: the jar had no META-INF to leave out
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
for aar in "$t"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  dir="$t/aar-x/test-$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$t/test-classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  fi
done

aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_"

java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$t/native/libjniMain.so" "$base/stubs/jni/jniMain.c" -lpthread

if [ ! -f "$t/tls/trust.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext san=ip:127.0.0.1,dns:localhost -storetype PKCS12 -keystore "$t/tls/server.p12" \
    -storepass "$storepass" -keypass "$storepass" >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore "$t/tls/server.p12" -storepass "$storepass" -file "$t/tls/stub.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file "$t/tls/stub.crt" -storetype PKCS12 \
    -keystore "$t/tls/trust.p12" -storepass "$storepass" >/dev/null 2>&1
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=jp.obdelor.a12026315
EOF
