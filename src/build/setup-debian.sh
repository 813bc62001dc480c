#!/usr/bin/env bash
# Once per machine: Debian's aapt and the API 29 framework resources it compiles against.
set -e
apt-get update
apt-get install -y aapt android-framework-res unzip
