#!/bin/bash
# Usage: aapt.sh AAR_DIR CLASSES_DIR R_DIR RES_APK FRAMEWORK_RES SRC_MAIN
# - unpacks each AAR_DIR/*.aar into AAR_DIR/<name>/
# - unzips its classes.jar (and libs/*.jar) into CLASSES_DIR
# - runs aapt over SRC_MAIN/res + every AAR res/ dir -> R.java (app + library packages) + RES_APK
set -euo pipefail
aar_dir=$1 classes=$2 r_dir=$3 res_apk=$4 framework=$5 src_main=$6
mkdir -p "$classes"
res_args=(-S "$src_main/res")
if [ -d "$src_main/assets" ]; then res_args+=(-A "$src_main/assets"); fi
pkgs=()
for aar in "$aar_dir"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only syntax -> aapt1: <id name="x"/> shorthand; format= on android: attrs in styleables;
    # @id/x used before its @+id/x in the same file
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$r_dir" && mkdir -p "$r_dir"
log=$(dirname "$res_apk")/aapt.log
echo "aapt package -f -m --auto-add-overlay -M $src_main/AndroidManifest.xml -I $framework ${res_args[*]} -J $r_dir --extra-packages $extra -F $res_apk" > "$log"
if ! aapt package -f -m --auto-add-overlay \
    -M "$src_main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" -J "$r_dir" ${extra:+--extra-packages "$extra"} -F "$res_apk" >> "$log" 2>&1; then
  cat "$log" >&2; exit 1
fi
