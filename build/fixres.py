#!/usr/bin/env python3
"""Copies a res/ folder to a staging folder, rewriting what Debian's aapt (v1, API 29) rejects.

Usage: fixres.py SRC_RES DEST
- drops resource dirs qualified -vNN with NN > 29;
- values: expands <macro>s, <id name=x/> -> <item type="id">, percent dimens -> fraction items,
  drops android:lStar from styleables, strips format= from android: attr re-declarations;
- other XML: forward @id/ references become @+id/.
"""
import os, re, shutil, sys

src, dst = sys.argv[1], sys.argv[2]
shutil.rmtree(dst, ignore_errors=True)
os.makedirs(dst)

def too_new(d):
    m = re.search(r"-v(\d+)(?:-|$)", d)
    return m is not None and int(m.group(1)) > 29

dirs = [d for d in sorted(os.listdir(src)) if os.path.isdir(os.path.join(src, d)) and not too_new(d)]
macros = {}
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
for d in dirs:
    if d.startswith("values"):
        for f in os.listdir(os.path.join(src, d)):
            with open(os.path.join(src, d, f), encoding="utf-8") as fh:
                for name, body in macro_re.findall(fh.read()):
                    macros[name] = body.strip()

def expand(text):
    for _ in range(10):
        new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text

for d in dirs:
    os.makedirs(os.path.join(dst, d))
    for f in os.listdir(os.path.join(src, d)):
        s, t = os.path.join(src, d, f), os.path.join(dst, d, f)
        if not f.endswith(".xml"):
            shutil.copyfile(s, t)
            continue
        with open(s, encoding="utf-8") as fh:
            text = fh.read()
        if d.startswith("values"):
            text = macro_re.sub("", text)
            text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%)\s*</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = re.sub(r'<attr\s+name="android:lStar"\s*/>', "", text)
            text = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                          lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
        else:
            text = text.replace('="@id/', '="@+id/')
        text = expand(text)
        with open(t, "w", encoding="utf-8") as fh:
            fh.write(text)
