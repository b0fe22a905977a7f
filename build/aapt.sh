#!/bin/bash
# Usage: aapt.sh <basedir> <builddir> <app-package>
# 1) unzips classes.jar (and libs/*.jar) of every AAR copied to <builddir>/aar-files into <builddir>/classes
# 2) generates R.java for the app package and for every AAR package that has resources (aapt v1, --extra-packages)
# 3) writes <builddir>/app.ap_ and <builddir>/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE="$1"; OUT="$2"; PKG="$3"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS="$OUT/aar-files"; EXP="$OUT/aars"; CLASSES="$OUT/classes"; GEN="$OUT/generated-sources/r"
rm -rf "$EXP" "$GEN"; mkdir -p "$EXP" "$CLASSES" "$GEN" "$OUT/test-classes/com/android/tools"
RES_ARGS=(); PKGS=()
for aar in "$AARS"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); d="$EXP/$name"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$CLASSES"; fi
  for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$CLASSES"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the <id name=".."/> shorthand used by newer AARs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -v "^$PKG\$" | paste -sd: -)
APP_RES=()
[ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${APP_RES[@]}" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} -F "$OUT/app.ap_"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/app.ap_
android_custom_package=$PKG
PROPS
echo "aapt: R.java for $PKG + ${#PKGS[@]} library packages"
