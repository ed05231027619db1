#!/usr/bin/env bash
# Unpacks the library AARs that Maven copied and runs Debian's aapt over the app's res/ and theirs:
# R for the app's and the libraries' packages into TARGET/generated-sources/r, resources into TARGET/resources.ap_.
# Usage: android-res.sh MANIFEST RES_DIR ASSETS_DIR TARGET_DIR [EXTRA_PKG[:EXTRA_PKG...]]
set -euo pipefail
shopt -s nullglob
manifest=$1 res=$2 assets=$3 out=$4 extra=${5:-}
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] ||
	{ echo "android-res.sh: run: apt-get install -y aapt android-framework-res" >&2; exit 1; }

rm -rf "$out/aar-x" "$out/generated-sources/r"
mkdir -p "$out/aar-x" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

unpack() {	# unpack AAR $1 into $out/aar-x/NAME and its jars into dir $2
	local d="$out/aar-x/$(basename "$1" .aar)" j
	unzip -qo "$1" -d "$d"
	for j in "$d"/classes.jar "$d"/libs/*.jar; do
		unzip -qo "$j" -d "$2"
	done
}
sargs=(-S "$res")	# first -S wins: the app's own res/ overrides the libraries'
aargs=()
if [ -d "$assets" ]; then aargs=(-A "$assets"); fi
pkgs=()
[ -n "$extra" ] && pkgs+=("$extra")

for aar in "$out"/aar/test/*.aar; do unpack "$aar" "$out/test-classes"; done
for aar in "$out"/aar/compile/*.aar "$out"/aar/runtime/*.aar; do
	unpack "$aar" "$out/classes"
	d="$out/aar-x/$(basename "$aar" .aar)"
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then sargs+=(-S "$d/res"); fi
	if [ -s "$d/R.txt" ]; then	# library code reads <its package>.R: generate it
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
	fi
done
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
	-M "$manifest" "${sargs[@]}" "${aargs[@]}" -I "$framework" \
	--extra-packages "$extra_pkgs" \
	-J "$out/generated-sources/r" -F "$out/resources.ap_"
