#!/usr/bin/env bash
# Builds the app and runs its tests; installs aapt and Debian's Android framework resources first
# where they are missing (the build links the resources against framework-res.apk).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res
fi
mvn -B test "$@"
