#!/bin/bash
# Prepares Android inputs for a Maven build (run by maven-antrun-plugin in generate-sources):
#  1. copies the classes of every unpacked AAR into target/classes (main) or target/test-classes (test-only AARs),
#     because Maven puts no AAR on a class path;
#  2. runs aapt (Debian package "aapt") over src/main/res plus the res/ of every AAR, writing R.java for the app
#     package and for every AAR package that has resources (--extra-packages), and the packaged resources (.ap_);
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
set -euo pipefail
BASE="$1"; TARGET="$2"; APP_PACKAGE="$3"
FRAMEWORK_RES="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AAPT="${AAPT:-aapt}"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$TARGET/classes" "$TARGET/test-classes/com/android/tools" "$TARGET/generated-sources/r"

# unzip each copied .aar (target/aar/{main,test}/G.A-V.aar) into a directory of the same name
for a in "$TARGET"/aar/main/*.aar "$TARGET"/aar/test/*.aar; do
  [ -f "$a" ] || continue
  d="${a%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
done

# unzip that tolerates exit code 11 ("excluded name not matched")
unz() { unzip -q -o "$@" || [ $? -eq 11 ]; }

copy_classes() { # $1 = dir of unpacked AARs, $2 = destination class dir
  [ -d "$1" ] || return 0
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    if [ -f "$d/classes.jar" ]; then unz "$d/classes.jar" -d "$2" -x 'META-INF/*'; fi
    for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unz "$j" -d "$2" -x 'META-INF/*'; fi; done
  done
  return 0
}
copy_classes "$TARGET/aar/main" "$TARGET/classes"
copy_classes "$TARGET/aar/test" "$TARGET/test-classes"

RES_ARGS=(); PKGS=()
if [ -d "$TARGET/aar/main" ]; then
  for d in "$TARGET"/aar/main/*/; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && PKGS+=("$pkg")
    fi
  done
fi
PKGS+=("$APP_PACKAGE.buschat")
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd:)"); fi
RES_MAIN=()
[ -d "$BASE/src/main/res" ] && RES_MAIN=(-S "$BASE/src/main/res")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_MAIN[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  "${EXTRA[@]}" -I "$FRAMEWORK_RES" \
  -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
