#!/bin/bash
# Build step run by Maven (exec-maven-plugin): unpacks the AARs that dependency:build-classpath listed,
# puts their classes on the class paths and links every resource with Debian's aapt into R and an APK.
set -e
cd target
main=$(tr : ' ' < main-aars.txt)
packages=() resources=()
for aar in $(tr : ' ' < test-aars.txt); do
	dir=aar/$(basename "$aar" .aar)
	if [ ! -d "$dir" ]; then
		mkdir -p aar && unzip -q -o "$aar" -d "$dir"
		# Debian's aapt rejects the <id name="x"/> shorthand.
		sed -i 's/<id name=/<item type="id" name=/' "$dir"/res/values/*.xml 2>/dev/null || true
	fi
	out=test-classes
	[[ " $main " == *" $aar "* ]] && out=classes
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
	done
	if [ "$out" = classes ] && { [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; }; then
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
		[ -d "$dir/res" ] && resources+=(-S "$dir/res")
	fi
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F namegenerator.ap_ \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" -S ../src/main/res "${resources[@]}"
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/namegenerator.ap_
android_custom_package=com.bratator.namegenerator
EOF
