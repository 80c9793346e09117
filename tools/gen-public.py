#!/usr/bin/env python3
# Usage: python3 tools/gen-public.py src/main/res src/main/java/vlive/sdk/game/R.java
# Writes RES/values/public.xml pinning each resource that RES defines to its id in R.java.
# aapt 10 insists that attr is the first type, so attr (and anim, which R.java puts first) stay unpinned.
import os, re, sys
res, rjava = sys.argv[1], sys.argv[2]
ids, cur = {}, None
for line in open(rjava):
    m = re.match(r'\s*public static final class (\w+) \{', line)
    if m: cur = m.group(1); continue
    m = re.match(r'\s*(?:public static final int )?(\w+) = (\d+);', line)
    if m and cur: ids.setdefault(cur, {})[m.group(1)] = int(m.group(2))
found = set()
for d in sorted(os.listdir(res)):
    typ = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        p = os.path.join(res, d, f)
        text = open(p, errors='ignore').read() if f.endswith('.xml') else ''
        for n in re.findall(r'@\+id/(\w+)', text): found.add(('id', n))
        if typ == 'values':
            if f == 'public.xml': continue
            for tag, n in re.findall(r'<(string|color|dimen|style|integer|bool|array|string-array|integer-array|plurals)\s+name="([^"]+)"', text):
                found.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag), n))
            for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text) + [(b, a) for a, b in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text)]:
                found.add((t, n))
        else:
            found.add((typ, f.split('.')[0]))
out, missing = [], []
for t, n in sorted(found):
    if t in ('attr', 'anim'): continue
    v = ids.get(t, {}).get(n.replace('.', '_'))
    if v is None: missing.append(f'{t}/{n}'); continue
    if t == 'id': out.append(f'    <item type="id" name="{n}" />')
    out.append(f'    <public type="{t}" name="{n}" id="0x{v:08x}" />')
open(os.path.join(res, 'values', 'public.xml'), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(out) + '\n</resources>\n')
if missing: print('not in R.java:', ' '.join(missing), file=sys.stderr)
