#!/usr/bin/env bash
# Compiles main sources into a build dir of its own:  tools/compile.sh [build dir]
cd "$(dirname "$0")/.." && exec mvn -o -q -DbuildDir="${1:-$PWD/target}" compile
