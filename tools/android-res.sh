#!/usr/bin/env bash
# Build-time helper run by Maven (exec-maven-plugin). Needs: bash, unzip, perl, aapt.
#   android-res.sh classes <module dir>
#       unzip every AAR in target/aar-files; put classes.jar + libs/*.jar into target/classes
#   android-res.sh res <module dir> <app package> <project dir>
#       unzip every AAR; run aapt once over app res + every AAR's res (as overlays):
#       R.java for the app package and every library package, a resource APK, and
#       com/android/tools/test_config.properties for Robolectric
set -euo pipefail
MODE=${1:?classes|res}; BASE=$(cd "${2:?module dir}" && pwd); APP_PKG=${3:-}; SRC=$(cd "${4:-$BASE}" && pwd)
T="$BASE/target"; AARS="$T/aar-files"; X="$T/aar"
rm -rf "$X"; mkdir -p "$X" "$T/classes"
shopt -s nullglob
for aar in "$AARS"/*.aar; do
  d="$X/$(basename "$aar" .aar)"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
done
if [ "$MODE" = classes ]; then
  for d in "$X"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"; done
  done
  # keep META-INF/*.kotlin_module (Kotlin needs them for top-level functions); drop the rest
  rm -rf "$T/classes/META-INF/MANIFEST.MF" "$T/classes/META-INF/"*.SF "$T/classes/META-INF/"*.RSA "$T/classes/META-INF/"*.DSA "$T/classes/META-INF/versions" "$T/classes/module-info.class"
  echo "android-res: classes of $(ls "$AARS"/*.aar | wc -l) AARs -> target/classes"
  exit 0
fi
: "${APP_PKG:?app package}"
rm -rf "$T/classes" "$T/test-classes"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES_ARGS=(); PKGS=()
[ -d "$SRC/src/main/res" ] && RES_ARGS+=(-S "$SRC/src/main/res")
for d in "$X"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 cannot read two AAPT2-era idioms: <id name=".."/> and a format on a
    # re-declared android: attribute inside declare-styleable. Rewrite both.
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's#<id\s+name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#<attr\s+format="[^"]*"\s+name="(android:[^"]*)"#<attr name="$1"#g; s#<attr\s+name="(android:[^"]*)"\s+format="[^"]*"#<attr name="$1"#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
done
# aapt 1 rejects forward references (@id/x used before @+id/x): declare every
# @+id of every res dir up front as a values resource.
mkdir -p "$X/_ids/res/values"
{ echo '<resources>'
  for ((i=1; i<${#RES_ARGS[@]}; i+=2)); do grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${RES_ARGS[$i]}" --include='*.xml' || true; done \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$X/_ids/res/values/ids.xml"
RES_ARGS+=(-S "$X/_ids/res")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -f "$T/resources.ap_"
if ! aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$SRC/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${RES_ARGS[@]}" -A "$SRC/src/main/assets" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1; then
  grep -v '^nothing matches overlay file' "$T/aapt.log" >&2; exit 1
fi
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$SRC/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$SRC/src/main/assets
android_custom_package=$APP_PKG
P
echo "android-res: R for $APP_PKG + $(printf '%s\n' "${PKGS[@]}" | sort -u | wc -l) library packages, $T/resources.ap_"
