#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the support library AARs that Maven
# copied to target/aars, puts their classes on the class path (test-scope ones on the test class
# path) and has Debian's aapt make R for the app and each AAR, and target/resources.ap_, the
# resources that Robolectric loads.
set -e
cd "$(dirname "$0")/../.."
rm -rf target/aar target/gen
mkdir -p target/aar target/gen target/classes target/test-classes
res=() packages=
for aar in target/aars/*/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    classes=target/classes
    [[ $aar == target/aars/test/* ]] && classes=target/test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "${packages#:}" -J target/gen -F target/resources.ap_
