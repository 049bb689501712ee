#!/usr/bin/env bash
# Builds the Android resources with Debian's aapt: unpacks the AARs that Maven copied to target/aars,
# puts their classes into target/classes (on both class paths) and writes their R classes.
# The app's own R is the hand-written src/main/java/com/talvevel/slider/games/R.java.
set -e
cd "$(dirname "$0")/target"
rm -rf aar classes generated-sources/aapt
mkdir -p aar classes generated-sources/aapt
res=() packages=()
for aar in $(ls aars/*.aar | sort); do
    dir=aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know the <id name="x"/> shorthand.
        find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -m -J generated-sources/aapt -F resources.ap_
rm generated-sources/aapt/com/talvevel/slider/games/R.java
# Maven copies them anew each build, so no AAR of an older version stays behind.
rm -rf aars
