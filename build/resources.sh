#!/usr/bin/env bash
# Resource step of the Maven build (pom.xml, generate-sources): unpacks the AARs that Maven copied
# to target/aars, puts their classes on the compile and test classpath (target/classes), and
# compiles src/main/res with every library's res using Debian's aapt. It writes R.java for
# com.sk.vidtok and each library package, the compiled resources (target/vidtok.ap_) and the
# test_config.properties that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x "META-INF/*" 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # The old support libraries' resources clash with androidx core's: only their R is made.
    case "$a" in *support-compat-*|*customview-28*) ;; *) res+=(-S "$d/res") ;; esac
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/vidtok.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/vidtok.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.sk.vidtok
PROPS
