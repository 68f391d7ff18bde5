#!/bin/sh
# Run by Maven (generate-sources): puts the classes of the AARs in target/aar on the class path
# and makes R and target/resources.ap_ with aapt.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d target/classes
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages com.viewpagerindicator \
    -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
    -S target/aar/fr.avianey.com.viewpagerindicator.library/res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
