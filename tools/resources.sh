#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the
# classpath (target/classes), and has Debian's aapt make R for the app and
# for each AAR package, the resources apk, and Robolectric's test config.
set -e
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/.."
ROOT="$PWD"
T="$ROOT/target"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=()
aar_assets=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]
    done
  fi
  [ -d "$dir/assets" ] && aar_assets+=(-A "$dir/assets")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
  fi
done

# AARs only the tests use: their classes go to target/test-aar-classes (surefire's classpath)
mkdir -p "$T/test-aar-classes"
for aar in "$T"/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > "$T/test-aar.jar"
  unzip -qo "$T/test-aar.jar" -d "$T/test-aar-classes" -x 'META-INF/*' || [ $? -eq 11 ]
done

assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -J "$T/generated-sources/r" \
  -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${res_args[@]}" "${assets[@]}" "${aar_assets[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ixlarel.mindmapping
EOF
