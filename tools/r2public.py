#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml): pins every resource that src/main/res defines to the id that the hand-kept
src/main/java/com/aldazo/contutor/R.java gives it, so that aapt's generated R keeps R.java's values.
aapt v1 always makes attr type 0x01, so attr and anim (0x7f01) ids cannot be pinned: they are listed, not pinned.
Run from the project root after adding a resource: python3 tools/r2public.py"""
import os, re, sys
R, RES = 'src/main/java/com/aldazo/contutor/R.java', 'src/main/res'
table, cls = {}, None
for line in open(R, encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m: cls = m.group(1); continue
    m = re.search(r'public static (?:final )?int (\w+)\s*=\s*(-?\d+|0x[0-9a-fA-F]+)\s*;', line)
    if m and cls != 'styleable': table[(cls, m.group(1))] = int(m.group(2), 0)
defined = set()
for d in sorted(os.listdir(RES)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(RES, d))):
        text = open(os.path.join(RES, d, f), encoding='utf-8', errors='replace').read()
        if kind == 'values':
            if f in ('public.xml', 'ids.xml'): continue
            for t, n in re.findall(r'<(string|color|dimen|style|array|string-array|integer-array|attr|bool|integer|plurals)\s+name="([^"]+)"', text):
                defined.add(({'string-array': 'array', 'integer-array': 'array'}.get(t, t), n.replace('.', '_')))
            for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text) + [(t, n) for n, t in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text)]:
                defined.add((t, n))
        else:
            defined.add((kind, os.path.splitext(f.replace('.9.png', '.png'))[0]))
        defined.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))
pins, skipped = [], []
for (t, n) in sorted(defined):
    v = table.get((t, n))
    if v is None: continue
    if t == 'attr' or (v >> 16) & 0xff == 0x01: skipped.append(f'{t}/{n}'); continue
    pins.append(f'    <public type="{t}" name="{n}" id="0x{v:08x}"/>')
with open(os.path.join(RES, 'values', 'public.xml'), 'w', encoding='utf-8') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/r2public.py: the ids of R.java -->\n<resources>\n' + '\n'.join(pins) + '\n</resources>\n')
ids = [f'    <item type="id" name="{n}"/>' for (t, n) in sorted(defined) if t == 'id' and (t, n) in table]
with open(os.path.join(RES, 'values', 'ids.xml'), 'w', encoding='utf-8') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/r2public.py: aapt v1 pins only ids declared in values -->\n<resources>\n' + '\n'.join(ids) + '\n</resources>\n')
print(f'{len(pins)} pinned; not pinnable with aapt v1: {" ".join(skipped) or "none"}', file=sys.stderr)
