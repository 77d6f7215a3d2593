#!/usr/bin/env python3
"""Build step at generate-sources: prepares what kotlinc, javac and Robolectric need.

1. Mirrors src/main/java into target/generated-sources/app-java (symbolic links), leaving out the
   first-commit files that pom.xml lists as not compiling yet.
2. Unzips every AAR that Maven copied into target/aars: main ones into target/classes, test-only
   ones into target/test-classes, and keeps a cleaned copy of their resources.
3. Links the app's resources and the libraries' with Debian's aapt into target/android/app.ap_,
   writes R for com.zenvovo.phoneapp, for app.R and for every library package.
4. Writes Robolectric's com/android/tools/test_config.properties.

Usage: prepare_android.py BASEDIR [EXCLUDED_PATHS...]
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

APP_PACKAGE = "com.zenvovo.phoneapp"
# Packages besides the app's own that the code imports R from.
EXTRA_R_PACKAGES = ["app"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def mirror_sources(base, target, excluded):
    """Keeps links that are still wanted, so unchanged sources look unchanged to the compilers."""
    src = os.path.join(base, "src", "main", "java")
    out = os.path.join(target, "generated-sources", "app-java")
    wanted = {}
    for root, _dirs, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, src)
            if rel not in excluded:
                wanted[rel] = path
    for root, _dirs, files in os.walk(out):
        for name in files:
            dest = os.path.join(root, name)
            rel = os.path.relpath(dest, out)
            if wanted.get(rel) != (os.readlink(dest) if os.path.islink(dest) else None):
                os.remove(dest)
    for rel, path in wanted.items():
        dest = os.path.join(out, rel)
        if not os.path.lexists(dest):
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)


def extract_jar(jar_bytes_or_path, dest):
    with zipfile.ZipFile(jar_bytes_or_path) as jar:
        for info in jar.infolist():
            if info.is_dir() or info.filename.startswith("META-INF/") and info.filename.endswith(
                    (".SF", ".RSA", ".DSA", "MANIFEST.MF")):
                continue
            target = os.path.join(dest, info.filename)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with jar.open(info) as src, open(target, "wb") as out:
                shutil.copyfileobj(src, out)


def drop_android_attr_format(match):
    tag = match.group(0)
    if 'name="android:' in tag:
        tag = re.sub(r'\s+format="[^"]*"', "", tag)
    return tag


def clean_values(text):
    """Rewrites aapt2-only forms in a values file into forms that aapt v1 accepts."""
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr\b[^>]*>', drop_android_attr_format, text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', "", text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
    return text


def inline_macros(text, macros):
    return re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)


def collect_macros(res_src, macros):
    for folder in os.listdir(res_src):
        if not folder.startswith("values"):
            continue
        for name in os.listdir(os.path.join(res_src, folder)):
            if name.endswith(".xml"):
                with open(os.path.join(res_src, folder, name), encoding="utf-8") as f:
                    for key, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()):
                        macros[key] = value.strip()


def clean_resources(res_src, res_dest):
    macros = {}
    collect_macros(res_src, macros)
    for folder in sorted(os.listdir(res_src)):
        if re.search(r"-v(3[1-9])\b", folder):
            continue
        src_dir = os.path.join(res_src, folder)
        if not os.path.isdir(src_dir):
            continue
        dest_dir = os.path.join(res_dest, folder)
        os.makedirs(dest_dir, exist_ok=True)
        for name in os.listdir(src_dir):
            src = os.path.join(src_dir, name)
            dest = os.path.join(dest_dir, name)
            if not name.endswith(".xml"):
                shutil.copyfile(src, dest)
                continue
            with open(src, encoding="utf-8") as f:
                text = f.read()
            text = inline_macros(text, macros)
            if folder.startswith("values"):
                text = clean_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            with open(dest, "w", encoding="utf-8") as f:
                f.write(text)


def manifest_package(manifest_path):
    root = ET.parse(manifest_path).getroot()
    return root.get("package")


def unpack_aars(aar_dir, classes_dir, work_dir, skip=()):
    """Returns [(name, package, cleaned res dir or None, R.txt path or None)]."""
    libraries = []
    if not os.path.isdir(aar_dir):
        return libraries
    for aar in sorted(os.listdir(aar_dir)):
        if not aar.endswith(".aar") or aar in skip:
            continue
        name = aar[:-4]
        unpacked = os.path.join(work_dir, name)
        stamp = os.path.join(unpacked, ".done")
        aar_path = os.path.join(aar_dir, aar)
        if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar_path)):
            if os.path.isdir(unpacked):
                shutil.rmtree(unpacked)
            raw = os.path.join(unpacked, "raw")
            with zipfile.ZipFile(aar_path) as z:
                z.extractall(raw)
            if os.path.isdir(os.path.join(raw, "res")):
                clean_resources(os.path.join(raw, "res"), os.path.join(unpacked, "res"))
            open(stamp, "w").close()
        raw = os.path.join(unpacked, "raw")
        jars = [os.path.join(raw, "classes.jar")]
        libs = os.path.join(raw, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        done = os.path.join(classes_dir, ".aar-" + name)
        if not os.path.exists(done):
            for jar in jars:
                if os.path.exists(jar):
                    extract_jar(jar, classes_dir)
            open(done, "w").close()
        res = os.path.join(unpacked, "res")
        rtxt = os.path.join(raw, "R.txt")
        manifest = os.path.join(raw, "AndroidManifest.xml")
        package = manifest_package(manifest) if os.path.exists(manifest) else None
        libraries.append((name, package, res if os.path.isdir(res) and os.listdir(res) else None,
                          rtxt if os.path.exists(rtxt) else None))
    return libraries


def parse_rtxt(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { v, v }'."""
    entries = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.strip().split(" ", 3)
            if len(parts) < 4:
                continue
            kind, rtype, name, value = parts
            entries[(rtype, name)] = (kind, value)
    return entries


def write_r(package, entries, out_root):
    by_type = {}
    for (rtype, name), (kind, value) in entries.items():
        by_type.setdefault(rtype, []).append((name, kind, value))
    lines = ["/* Written by scripts/prepare_android.py from the linked resource table. */",
             "package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("    public static final class %s {" % rtype)
        for name, kind, value in sorted(by_type[rtype]):
            if kind == "int[]":
                lines.append("        public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("        public static final int %s = %s;" % (name, value))
        lines.append("    }")
    lines.append("}")
    folder = os.path.join(out_root, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def main():
    base = os.path.abspath(sys.argv[1])
    excluded = set()
    for arg in sys.argv[2:]:
        excluded.update(p for p in arg.split() if p)
    target = os.path.join(base, "target")
    mirror_sources(base, target, excluded)

    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    work = os.path.join(target, "aar-unpacked")
    main_aars = os.path.join(target, "aars", "main")
    main_libs = unpack_aars(main_aars, classes, work)
    main_names = set(os.listdir(main_aars)) if os.path.isdir(main_aars) else set()
    test_libs = unpack_aars(os.path.join(target, "aars", "test"), test_classes, work, skip=main_names)
    libraries = main_libs + test_libs

    android = os.path.join(target, "android")
    gen = os.path.join(target, "generated-sources", "aapt")
    for folder in (android, gen):
        if os.path.isdir(folder):
            shutil.rmtree(folder)
        os.makedirs(folder)
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(android, "app.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
           "-M", manifest, "-I", FRAMEWORK, "-S", os.path.join(base, "src", "main", "res")]
    for _name, _package, res, _rtxt in libraries:
        if res:
            cmd += ["-S", res]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "-F", apk, "--output-text-symbols", android]
    subprocess.run(cmd, check=True)

    linked = parse_rtxt(os.path.join(android, "R.txt"))
    for package in EXTRA_R_PACKAGES:
        write_r(package, linked, gen)
    written = {APP_PACKAGE, *EXTRA_R_PACKAGES}
    for _name, package, _res, rtxt in libraries:
        if not package or not rtxt or package in written:
            continue
        written.add(package)
        wanted = parse_rtxt(rtxt)
        entries = {}
        for key, (kind, value) in wanted.items():
            if key in linked:
                entries[key] = linked[key]
            else:
                entries[key] = (kind, "{ }" if kind == "int[]" else "0")
        write_r(package, entries, gen)

    tools = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
