#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#  1. unpack every AAR that maven-dependency-plugin copied to target/aar-files (compile/runtime)
#     and target/aar-test-files (test only) into target/aar/<name>/
#  2. put each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes)
#  3. normalise AAR res/ for aapt 1 (Android 10 aapt + API 29 framework-res)
#  4. aapt package: R.java for the app and every AAR package (--extra-packages) + resource APK
#  5. the sources to compile: src/main/java less the files on src/build/left-out.txt, linked into
#     target/app-sources, and the list of source roots that kotlinc reads (target/kotlinc-sources.txt)
set -euo pipefail

BASEDIR=${1:?basedir}
TARGET=${2:?target dir}
APP_PACKAGE=${3:?app package}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

AAR_DIR=$TARGET/aar
STAMP=$TARGET/aar/.stamp
mkdir -p "$AAR_DIR" "$TARGET/classes" "$TARGET/test-classes"

unpack() { # $1 = aar file, $2 = where its classes go
  local aar=$1 classes=$2 name dir
  name=$(basename "$aar" .aar); dir=$AAR_DIR/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  if [ -d "$dir/libs" ]; then for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes"; done; fi
  if [ -d "$dir/res" ]; then
    # aapt 1 does not know the <id name=".."/> shorthand that AGP writes into AAR values
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # aapt 1 rejects forward references to ids that are declared later in the same layout
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  return 0
}

# only redo the unpacking when the set of AARs changed
LIST=$( (ls -l "$TARGET"/aar-files/*.aar "$TARGET"/aar-test-files/*.aar 2>/dev/null || true) | md5sum)
if [ ! -f "$STAMP" ] || [ "$(cat "$STAMP")" != "$LIST" ] || [ ! -d "$TARGET/classes/androidx" ]; then
  for aar in "$TARGET"/aar-files/*.aar; do unpack "$aar" "$TARGET/classes"; done
  for aar in "$TARGET"/aar-test-files/*.aar; do
    [ -f "$TARGET/aar-files/$(basename "$aar")" ] || unpack "$aar" "$TARGET/test-classes"
  done
  echo "$LIST" > "$STAMP"
fi

# res dirs: app first (highest priority), then the compile/runtime AARs
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for aar in "$TARGET"/aar-files/*.aar; do
  dir=$AAR_DIR/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # an AAR with an empty R.txt has no resources, so its code references no R of its own
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && [ -s "$dir/R.txt" ] && PKGS+=("$pkg")
done
# com.common and com.auth read an R of their own package
EXTRA=$(printf '%s\n' "${PKGS[@]}" com.common com.auth | sort -u | paste -sd: -)

GEN=$TARGET/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

AAPT_CMD=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$BASEDIR/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK_RES"
  "${RES_ARGS[@]}" "${ASSETS[@]}"
  --extra-packages "$EXTRA"
  -J "$GEN"
  -F "$TARGET/resources.ap_")
printf '%q ' "${AAPT_CMD[@]}" > "$TARGET/aapt-command.txt"; echo >> "$TARGET/aapt-command.txt"
"${AAPT_CMD[@]}"
echo "aapt: R.java for $APP_PACKAGE + ${#PKGS[@]} library packages, ${#RES_ARGS[@]} res args -> $TARGET/resources.ap_ (command in target/aapt-command.txt)" >&2

# sources: every file under src/main/java that is not on the left-out list (FULL=1: every file).
SRC=$TARGET/app-sources
rm -rf "$SRC"; mkdir -p "$SRC"
LEFT_OUT=$BASEDIR/src/build/left-out.txt
LEFT=$(sed -e 's/[[:space:]]*#.*//' -e '/^$/d' "$LEFT_OUT")
ROOTS=("$BASEDIR/src/main/java")
if [ -n "${FULL:-}" ]; then LEFT=""; fi
for root in "${ROOTS[@]}"; do
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
    | { grep -vxF -f <(echo "$LEFT") || true; } | while read -r f; do
    mkdir -p "$SRC/$(dirname "$f")"; ln -s "$root/$f" "$SRC/$f"
  done
done
{ echo "$SRC"; echo "$GEN"; [ -d "$BASEDIR/stubs" ] && echo "$BASEDIR/stubs"; } > "$TARGET/kotlinc-sources.txt"
echo "sources: $(find "$SRC" -type l | wc -l) files compiled, $(echo "$LEFT" | grep -c . || true) left out${FULL:+ (FULL)}" >&2
