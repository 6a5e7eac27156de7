#!/usr/bin/env bash
# Runs at generate-sources (pom.xml): copies the app's sources minus PENDING, unpacks the AARs onto
# the class path and makes R with Debian's aapt for the app, its module packages and every AAR.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

# 1. sources: src/main/java less the files listed in PENDING
rm -rf $T/app-src && mkdir -p $T && cp -r src/main/java $T/app-src
if [ -f PENDING ]; then
  while IFS= read -r p; do
    [ -n "$p" ] && rm -f "$T/app-src/${p#src/main/java/}"
  done < PENDING
fi

# 2. AARs: classes onto the class path (target/classes is laid anew, so no class of a source that
#    has left the build survives), res to aapt
rm -rf $T/classes && mkdir -p $T/aars $T/classes
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes 2>/dev/null || true; done
  [ -f "$dir/.done" ] && continue
  # aapt 1 rejects <id name="x"/> in values files
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  touch "$dir/.done"
done

# 3. R for com.beltemex, the packages the code imports R from, and each AAR's package
pkgs="com.beltemex.absservice:com.beltemex.login:com.beltemex.login_module:com.beltemex.taskmodule:com.galdetix.gamezonesdk:com.seltarel.light2345.baseservice:com.teltetec.shell:com.veltetor.browser:com.zendevan:com.zensanor.permissionlibrary:com.alneria"
res_args=()
for dir in $T/aars/*; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ --extra-packages "$pkgs"

# 4. where Robolectric finds the manifest and resources
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.beltemex
PROPS
