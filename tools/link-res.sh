#!/usr/bin/env bash
# Links the project's and the AARs' resources with aapt into target/resources.ap_, writes the AARs'
# R classes, unpacks the AARs' classes into target/classes (the compile class path), and tells Robolectric where the APK and manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt > /dev/null || [ ! -f $FW ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/generated-sources/r $T/classes
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -q -o "$aar" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -q -o "../../$d/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 10 refuses format="..." on redeclared android: attrs
    # and knows no <id> tag
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' -e 's/<id name="([^"]*)"[^>]*>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $T/assets
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW "${res[@]}" \
  -A $T/assets -m -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
rm -f $T/generated-sources/r/vlive/sdk/game/R.java
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=vlive.sdk.game
P
