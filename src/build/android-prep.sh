#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
# copied the resolved AARs into target/aar/main (compile/runtime) and target/aar/test,
#  1. explodes each AAR; merges every classes.jar (and libs/*.jar) into
#     target/classes or target/test-classes, where javac and surefire see them;
#  2. runs aapt (v1) over src/main/res plus every AAR's res/, writing the resource APK
#     that Robolectric loads and R.java for the app and for each library package;
#  3. compiles the empty stand-in for the app's native "keys" library.
# Usage: android-prep.sh <basedir> <build directory> <framework-res.apk> <java>
set -euo pipefail

basedir=$1
target=$2
framework=$3
java=$4

for tool in aapt gcc unzip; do
  command -v "$tool" > /dev/null || { echo "android-prep: $tool not found (apt-get install -y aapt android-framework-res gcc unzip)" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android-prep: $framework not found (apt-get install -y android-framework-res)" >&2; exit 1; }

# 1. classes
for aar in "$target"/aar/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
done
merge() { # $1 = target/aar/main or target/aar/test, $2 = classes directory
  local jar
  mkdir -p "$2"
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
merge "$target/aar/main" "$target/classes"
merge "$target/aar/test" "$target/test-classes"

# 2. resources: the app's own set first (it wins on a clash), then each library's.
res=(-S "$basedir/src/main/res")
packages=()
for dir in "$target"/aar/main/*/; do
  if [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ]; then
    res+=(-S "${dir}res")
  fi
  # An R class for each library whose code can refer to one (non-empty R.txt).
  if [ -s "${dir}R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
cmd=(aapt package -f -m --auto-add-overlay
  -M "$basedir/src/main/AndroidManifest.xml"
  "${res[@]}" "${assets[@]}"
  -I "$framework"
  -J "$target/generated-sources/r"
  --extra-packages "$extra"
  -F "$target/resources.ap_")
echo "${cmd[*]}" > "$target/aapt-command.txt"
"${cmd[@]}"

# 3. native stand-in
mkdir -p "$target/native"
gcc -shared -fPIC -o "$target/native/libkeys.so" "$basedir/stubs/keys/keys.c"
