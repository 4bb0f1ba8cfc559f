#!/usr/bin/env bash
# Puts the resolved AARs on the class path and links the resources with aapt (run by Maven in
# generate-sources, after maven-dependency-plugin has listed the AARs in target/aar-*.txt).
set -euo pipefail
cd "$(dirname "$0")"
t=target
pkg=zennorio.autotalkingnotification.notificationspeaker
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r $t/generated-test-resources/android/com/android/tools
main=$(cat $t/aar-main.txt 2>/dev/null || true)
res=(-S src/main/res)
extra=()
unpack() { # aar, class folder
  local d=$t/aar/$(basename "$1" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$1" -d "$d"; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  if [ "$2" = $t/classes ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
}
IFS=: read -ra aars <<< "$main"
for a in "${aars[@]}"; do [ -n "$a" ] && unpack "$a" $t/classes; done
IFS=: read -ra tests <<< "$(cat $t/aar-test.txt 2>/dev/null || true)"
for a in "${tests[@]}"; do
  [ -n "$a" ] && [[ ":$main:" != *":$a:"* ]] && unpack "$a" $t/test-classes
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I $framework -J $t/generated-sources/r --custom-package $pkg \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -F $t/resources.ap_
top=$(pwd)
cat > $t/generated-test-resources/android/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
