#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources): unpacks the AARs, puts their classes on the class path,
# links the app's resources with theirs through Debian's aapt into R classes and a resource
# package, and tells Robolectric where that package and the manifest are.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
aars=$target/aars
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

resources=() packages=()
for file in "$aars"/*.aar; do
    aar=${file%.aar}/
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF); fi
    done
    # Material's resources need a newer framework than Debian's; only its classes are used.
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ] && [[ $aar != */material-* ]]; then
        resources+=(-S "$aar"res)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${resources[@]}" --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ixdemex.truthordare
PROPERTIES
